/*
 * Declares an empty class with no fields or methods.
 */
package com.bradevio.ee.us.model;

public class BaseModel {
}
