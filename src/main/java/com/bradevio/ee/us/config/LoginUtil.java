/*
 * Persists the login session in the SharedPreferences file named by Constants.LOGIN_UTIL through
 * one shared instance. The object holds no state of its own. Each setter opens the file, writes
 * one or two keys and commits. Each getter reads one key back with an empty-string or false
 * default. Values therefore survive restarts until clear wipes them. Callers obtain the instance
 * with getInstance and pass a Context on every call.
 */
package com.bradevio.ee.us.config;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginUtil {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static LoginUtil util = null;

    /**
     * Creates the instance only while util is still null, then returns that same object on every
     * later call.
     */
    public static LoginUtil getInstance() {
        if (null == util) {
            util = new LoginUtil();
        }
        return (util);
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private LoginUtil() {
    }

    /**
     * Removes every key, including isLogin, uid and both temp credentials, so every getter then
     * returns its default.
     */
    public void clear(Context context){
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    /**
     * Writes both keys through one editor and one commit, so they are saved together.
     */
    public void setTempAccount(Context context, String user, String pwd) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("tempUser", user);
        editor.putString("tempPwd", pwd);
        editor.commit();
    }

    /**
     * Returns a two-element array: index 0 holds the user and index 1 the password, each an empty
     * string if it was never stored.
     */
    public String[] getTempAccount(Context context) {
        String[] temp =  new String[2];
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        temp[0] = pref.getString("tempUser", "");
        temp[1] = pref.getString("tempPwd", "");
        return temp;
    }

    /**
     * Shares the tempUser key with setTempAccount and getUser. It overwrites the user saved there
     * and leaves tempPwd untouched.
     */
    public void setUser(Context context, String user) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("tempUser", user);
        editor.commit();
    }

    /**
     * Replaces only tempPwd, the value that getTempAccount returns at index 1.
     */
    public void updatePwd(Context context, String pwd) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("tempPwd", pwd);
        editor.commit();
    }

    public void setLogin(Context context, boolean isLogin) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isLogin", isLogin);
        editor.commit();
    }

    /**
     * Returns false until setLogin(true) has been committed, and false again after clear.
     */
    public boolean isLogin(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        return pref.getBoolean("isLogin", false);
    }

    public void setUid(Context context, String uid) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", uid);
        editor.commit();
    }

    /**
     * Returns an empty string, not null, when no uid was stored.
     */
    public String getUid(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        return pref.getString("uid", "");
    }

    public void setPhone(Context context, String phone) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("phone", phone);
        editor.commit();
    }

    public String getPhone(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        return pref.getString("phone", "");
    }

    public void setMail(Context context, String mail) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("mail", mail);
        editor.commit();
    }

    public String getMail(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        return pref.getString("mail", "");
    }

    public void setCheckcode(Context context, String checkcode) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("checkcode", checkcode);
        editor.commit();
    }

    public String getCheckcode(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        return pref.getString("checkcode", "");
    }

    /**
     * Reads the same tempUser key that setTempAccount and setUser write.
     */
    public String getUser(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        return pref.getString("tempUser", "");
    }

    public void setRealname(Context context, String realname) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("realname", realname);
        editor.commit();
    }

    public String getRealname(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        return pref.getString("realname", "");
    }

    public void setIdn(Context context, String idn) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("idn", idn);
        editor.commit();
    }

    public String getIdn(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        return pref.getString("idn", "");
    }

    /**
     * Stored under the key iden, which is separate from the idn key used by setIdn.
     */
    public void setIden(Context context, String iden) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("iden", iden);
        editor.commit();
    }

    public String getIden(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        return pref.getString("iden", "");
    }

    /**
     * Stored as a string under mtype with no parsing.
     */
    public void setMType(Context context, String mtype) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("mtype", mtype);
        editor.commit();
    }

    public String getMType(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Constants.LOGIN_UTIL, Context.MODE_APPEND);
        return pref.getString("mtype", "");
    }


}
