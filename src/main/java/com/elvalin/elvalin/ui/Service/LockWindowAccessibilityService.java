/*
 * Swallows the Home and D-pad center key events while the application's lockScreenShow flag is
 * set; every other key, and these keys when the flag is clear, go to the default handling.
 */
package com.elvalin.elvalin.ui.Service;

import android.accessibilityservice.AccessibilityService;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.elvalin.elvalin.ElvalinApplication;

public class LockWindowAccessibilityService extends AccessibilityService
{

    @Override
    protected boolean onKeyEvent(KeyEvent event)
    {
        // Calls LockScreen's init with this service on every key event, before the flag is
        // checked.
        LockScreen.getInstance().init(this);
        if(((ElvalinApplication)getApplication()).lockScreenShow
                && (event.getKeyCode()==KeyEvent.KEYCODE_HOME||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_CENTER    ))
        {
            // Returning true consumes the event so it is not delivered further.
            return true;
        }
        return super.onKeyEvent( event );
    }
    @Override
    public void onAccessibilityEvent( AccessibilityEvent event )
    {
    }
    @Override
    public void onInterrupt()
    {
    }
}
