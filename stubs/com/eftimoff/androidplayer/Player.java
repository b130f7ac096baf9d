/* Stand-in for AndroidPlayer's Player (not served by Maven Central): init(), animate(action) and
   play(), which starts all actions together. */
package com.eftimoff.androidplayer;

import com.eftimoff.androidplayer.actions.property.PropertyAction;

import java.util.ArrayList;
import java.util.List;

public class Player {
    private final List<PropertyAction> actions = new ArrayList<>();

    public static Player init() {
        return new Player();
    }

    public Player animate(PropertyAction action) {
        actions.add(action);
        return this;
    }

    public void play() {
        for (PropertyAction action : actions) {
            action.prepare();
            action.play();
        }
    }
}
