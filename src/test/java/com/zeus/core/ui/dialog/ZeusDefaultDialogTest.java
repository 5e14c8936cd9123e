/*
 * Drives ZeusDefaultDialog through its Builder on a Robolectric activity and finds its views by
 * resource name in the activity's package. The first test shows a fully set dialog and taps its
 * buttons, recording the which code each listener gets through one shared recorder. It also sends
 * a real tap to the close view. The second test builds a message-only dialog and checks that every
 * part left unset is GONE.
 */
package com.zeus.core.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZeusDefaultDialogTest {

    /**
     * Collects the which argument of every click in call order, so one assertion covers all three
     * listeners.
     */
    private final List<Integer> clicks = new ArrayList<>();

    private final DialogInterface.OnClickListener recorder = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            clicks.add(which);
        }
    };

    /**
     * getIdentifier returns 0 for a name it cannot find, so a misspelt name shows up as a missing
     * view.
     */
    private View view(Activity activity, ZeusDefaultDialog dialog, String name) {
        return dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void showsTheGivenTextsAndButtonsCallTheirListeners() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ZeusDefaultDialog dialog = new ZeusDefaultDialog.Builder(activity)
                .setTitle("Title").setMessage("Message")
                .setConfirmButton("OK", false, recorder)
                .setCancelButton("No", recorder)
                .isShowClose(true).setCloseButtonListener(recorder)
                .build();
        dialog.show();

        assertEquals("Title", ((TextView) view(activity, dialog, "zeus_dialog_default_title")).getText().toString());
        assertEquals("Message", ((TextView) view(activity, dialog, "zeus_dialog_default_content")).getText().toString());
        // Only plain text was set, so the web part stays gone.
        assertEquals(View.GONE, view(activity, dialog, "zeus_dialog_default_web").getVisibility());
        // The confirm button was built with false as its second argument, and the dialog still
        // shows after this click, so this click leaves it open.
        view(activity, dialog, "zeus_dialog_default_btn_confirm").performClick();
        assertTrue(dialog.isShowing());
        // a tap on the close button's word reaches the button
        shadowOf(Looper.getMainLooper()).idle();
        View close = view(activity, dialog, "zeus_dialog_default_close");
        int[] at = new int[2];
        close.getLocationInWindow(at);
        // The tap aims at the centre of the close view in window coordinates; a view at (280, 10)
        // sized 40 by 40 gets (300, 30).
        float x = at[0] + close.getWidth() / 2f;
        float y = at[1] + close.getHeight() / 2f;
        // Sending the touch through the decor view, not performClick, makes the window's hit
        // testing decide which view takes it.
        View window = dialog.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The close tap both reached the listener and dismissed the dialog.
        assertFalse(dialog.isShowing());
        view(activity, dialog, "zeus_dialog_default_btn_cancel").performClick();
        // The order is confirm, close, cancel: close reports BUTTON_NEUTRAL, and cancel still
        // reports BUTTON_NEGATIVE after the dialog was dismissed.
        assertEquals("[" + DialogInterface.BUTTON_POSITIVE + ", " + DialogInterface.BUTTON_NEUTRAL + ", "
                + DialogInterface.BUTTON_NEGATIVE + "]", clicks.toString());
    }

    @Test
    public void emptyPartsStayHidden() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ZeusDefaultDialog dialog = new ZeusDefaultDialog.Builder(activity).setMessage("Only").build();
        dialog.show();

        // Title, both buttons and close were never set, so each must be GONE; the name is the
        // assertion message, so a failure says which view it was.
        for (String name : new String[]{"zeus_dialog_default_title", "zeus_dialog_default_btn_confirm",
                "zeus_dialog_default_btn_cancel", "zeus_dialog_default_close"}) {
            assertEquals(name, View.GONE, view(activity, dialog, name).getVisibility());
        }
        assertEquals(View.VISIBLE, view(activity, dialog, "zeus_dialog_default_content").getVisibility());
    }
}
