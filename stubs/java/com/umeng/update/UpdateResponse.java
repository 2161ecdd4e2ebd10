/* Stand-in for the Umeng update SDK: an update answer (never filled, as there are no updates). */
package com.umeng.update;

public class UpdateResponse {
}
