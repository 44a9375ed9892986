package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.Mind;

/** The web game screen of MainPuzzel, showing the page in assets/memory. */
public class MainMemory extends MainPuzzel {
    @Override
    protected String gameFolder() {
        return "memory";
    }
}
