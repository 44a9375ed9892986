package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.Mind;

/** The web game screen of MainPuzzel, showing the page in assets/snakio. */
public class MainSnakio extends MainPuzzel {
    @Override
    protected String gameFolder() {
        return "snakio";
    }
}
