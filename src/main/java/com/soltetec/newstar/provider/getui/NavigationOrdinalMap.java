package com.soltetec.newstar.provider.getui;

import com.soltetec.newstar.provider.navigations.AppPage;

import kotlin.Metadata;

/**
 * Gives each listed AppPage constant a fixed case number from 1 to 31. A switch over AppPage can
 * then look up its case through ordinal() when this class loads, so reordering the enum's
 * constants does not change which case runs.
 */
@Metadata
public final class NavigationOrdinalMap {
    // Ordinal lookup table for switches over AppPage
    public static final int[] $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage = new int[AppPage.values().length];

    static {
        // The array is sized by AppPage.values().length, so every ordinal is in range. Constants
        // not listed here keep 0, which matches no case number and reaches a switch's default. A
        // new constant that needs its own case must get the next unused number, 32, here.
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.GOLDWASHINGS.ordinal()] = 1;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.QUANTIZATION.ordinal()] = 2;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.BULLANDBEAR.ordinal()] = 3;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.AUDIOS.ordinal()] = 4;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.PEOPLE.ordinal()] = 5;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.GODEYE.ordinal()] = 6;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.VIDEO.ordinal()] = 7;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.SECTOR.ordinal()] = 8;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.VIWEPOINT.ordinal()] = 9;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.HOTTOPIC.ordinal()] = 10;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.HOTTOPICDETAIL.ordinal()] = 11;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.REPORTCHOICE.ordinal()] = 12;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.REPORTNUGGET.ordinal()] = 13;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.SPECIALSTICK.ordinal()] = 14;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.SUBJECT_LIST.ordinal()] = 15;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.AI_CHOOSE.ordinal()] = 16;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.STRATEGY_CHOOSE.ordinal()] = 17;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.CHOOSE_STOCK.ordinal()] = 18;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.SIMULATION_HOME.ordinal()] = 19;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.COLUMN_DETAIL.ordinal()] = 20;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.LIVE_ROOM_NEW.ordinal()] = 21;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.MINIPROGRAM.ordinal()] = 22;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.STOCK_PAGE.ordinal()] = 23;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.AIEXAMINE.ordinal()] = 24;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.GOD_EYE_RESULT.ordinal()] = 25;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.STOCK_TRADE.ordinal()] = 26;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.STOCK_TRADE_GAME.ordinal()] = 27;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.MY_STOCK_TRADE.ordinal()] = 28;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.PERSONAL_SCORE.ordinal()] = 29;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.WEB.ordinal()] = 30;
        $SwitchMap$com$rjhy$newstar$provider$navigations$AppPage[AppPage.CONVERSATION_LIST.ordinal()] = 31;
    }
}
