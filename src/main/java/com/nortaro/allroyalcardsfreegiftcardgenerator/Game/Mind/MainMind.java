package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.Mind;

/** The web game screen of MainPuzzel, showing the page in assets/mind. */
public class MainMind extends MainPuzzel {
    @Override
    protected String gameFolder() {
        return "mind";
    }
}
