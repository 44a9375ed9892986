package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.Mind;

/** The web game screen of MainPuzzel, showing the page in assets/tap. */
public class MainTap extends MainPuzzel {
    @Override
    protected String gameFolder() {
        return "tap";
    }
}
