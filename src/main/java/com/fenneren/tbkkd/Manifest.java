/*
 * Exposes one permission name string as a constant.
 */
package com.fenneren.tbkkd;

public final class Manifest { 
    public static final class permission { 
        /**
         * A compile-time constant, so other classes inline its value.
         */
        public static final String test="getui.permission.GetuiService.com.ceyu.dudu.test";
    } 
}
