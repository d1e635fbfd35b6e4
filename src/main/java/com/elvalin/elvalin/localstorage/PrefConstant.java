/*
 * Holds a preference key name as an interface constant.
 */
package com.elvalin.elvalin.localstorage;

public interface PrefConstant {
    String LOCK_PERMISSION = "lock_permission";
    
}
