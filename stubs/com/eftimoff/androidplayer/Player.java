/* Stand-in for AndroidPlayer's Player (not served by Maven Central), with the obfuscated names the
   app calls: Player.a() = init, a(action) = animate, b() = play (all actions start together). */
package com.eftimoff.androidplayer;

import com.eftimoff.androidplayer.actions.property.PropertyAction;

import java.util.ArrayList;
import java.util.List;

public class Player {
    private final List<PropertyAction> actions = new ArrayList<>();

    public static Player a() {
        return new Player();
    }

    public Player a(PropertyAction action) {
        actions.add(action);
        return this;
    }

    public void b() {
        for (PropertyAction action : actions) {
            action.prepare();
            action.play();
        }
    }
}
