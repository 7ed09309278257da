/*
 * Game view whose startViewGame puts a new Mang and a new Animation into the engine's shared
 * globals and then calls hideNavigation.
 */
package com.obsalia.cardgameslibs;

import android.content.Context;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbViewGame;

public class ViewGame extends ArbViewGame {

    public ViewGame(Context context) {
        super(context);
    }

    @Override
    public void startViewGame(Context context) {
        ArbGlobalGame.mag = new Mang(context);
        ArbGlobalGame.animation = new Animation();
        hideNavigation();
    }
}
