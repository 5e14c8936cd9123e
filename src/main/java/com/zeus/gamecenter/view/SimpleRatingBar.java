package com.zeus.gamecenter.view;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;

/**
 * The game's rating as a row of stars; the layout sets the stars, the step and indicator mode.
 */
public class SimpleRatingBar extends AppCompatRatingBar {

    /**
     * Only the attribute constructor exists, so it is made from layouts only.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
