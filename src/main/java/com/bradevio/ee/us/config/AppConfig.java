/*
 * Holds app-wide constants for pull-to-refresh modes, address edit modes and order states, plus
 * helpers that test server status strings and build the fixed sort options.
 */
package com.bradevio.ee.us.config;

import com.bradevio.ee.us.beans.Sort;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {

    public static String BROAD_UPDATE_MINE = "com.bradevio.ee.us.config.broad-update-mine";

    public static final int PTR_FIRST_LOADING = 0;
    public static final int PTR_UP_LOADING = 1;
    public static final int PTR_DOWN_MORE = 2;

    private static final String RESULT_OK = "OK";
    private static final String RESULT_UNLOGIN = "UNLOGIN";

    public static final int DELIVER_ADD = 1;
    public static final int DELIVER_COPY = 2;
    public static final int DELIVER_EDIT  = 3;

    /**
     * Success means the code A0001, compared ignoring case; a null result throws
     * NullPointerException.
     */
    public static boolean checkOK(String result){
        return result.equalsIgnoreCase("A0001");
    }

    public static boolean isUnlogin(String statusString){
        // True only for a non-null value equal to UNLOGIN ignoring case, so null gives false.
        return !(statusString == null || !statusString.equalsIgnoreCase(RESULT_UNLOGIN));
    }

    public static List<Sort> getSorts(){
        // A new list is built on each call, so callers may change it; the keys addtime, count and
        // price come out in that order.
        List<Sort>  sorts = new ArrayList<Sort>();
        sorts.add(new Sort("最新上架", "addtime"));
        sorts.add(new Sort("热门", "count"));
        sorts.add(new Sort("价格", "price"));
        return sorts;
    }

    public static final int ORDER_UNPAID = 0;

    public static final int ORDER_PAID= 1;

}
