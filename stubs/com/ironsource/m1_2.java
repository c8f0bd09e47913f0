// Stand-in for ironSource's obfuscated event-params source: something that lists an event's params.
package com.ironsource;

import java.util.ArrayList;

public interface m1_2 {
    ArrayList<o1> a();
}
