package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.g2048;

import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.Mind.MainPuzzel;

/** The web game screen of MainPuzzel, showing the page in assets/2048. */
public class Main2048 extends MainPuzzel {
    @Override
    protected String gameFolder() {
        return "2048";
    }
}
