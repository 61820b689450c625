/*
 * Gives each AppPage constant a small case number from 1 to 31, stored at that constant's ordinal,
 * so a switch over AppPage can branch on a plain int. The array is sized from
 * AppPage.values().length and filled once by the static initializer when the class is first
 * loaded, so it always has one slot per constant.
 */
package com.soltetec.newstar.provider.getui;

import com.soltetec.newstar.provider.navigations.AppPage;

import kotlin.Metadata;

@Metadata
public final class NavigationOrdinalMap {
    // Ordinal lookup table for switches over AppPage
    public static final int[] CASE_BY_APP_PAGE = new int[AppPage.values().length];

    static {
        // The slot is chosen by ordinal, so the table follows whatever order AppPage declares; any
        // constant not assigned here keeps the array default 0, which none of these case numbers
        // use.
        CASE_BY_APP_PAGE[AppPage.GOLDWASHINGS.ordinal()] = 1;
        CASE_BY_APP_PAGE[AppPage.QUANTIZATION.ordinal()] = 2;
        CASE_BY_APP_PAGE[AppPage.BULLANDBEAR.ordinal()] = 3;
        CASE_BY_APP_PAGE[AppPage.AUDIOS.ordinal()] = 4;
        CASE_BY_APP_PAGE[AppPage.PEOPLE.ordinal()] = 5;
        CASE_BY_APP_PAGE[AppPage.GODEYE.ordinal()] = 6;
        CASE_BY_APP_PAGE[AppPage.VIDEO.ordinal()] = 7;
        CASE_BY_APP_PAGE[AppPage.SECTOR.ordinal()] = 8;
        CASE_BY_APP_PAGE[AppPage.VIWEPOINT.ordinal()] = 9;
        CASE_BY_APP_PAGE[AppPage.HOTTOPIC.ordinal()] = 10;
        CASE_BY_APP_PAGE[AppPage.HOTTOPICDETAIL.ordinal()] = 11;
        CASE_BY_APP_PAGE[AppPage.REPORTCHOICE.ordinal()] = 12;
        CASE_BY_APP_PAGE[AppPage.REPORTNUGGET.ordinal()] = 13;
        CASE_BY_APP_PAGE[AppPage.SPECIALSTICK.ordinal()] = 14;
        CASE_BY_APP_PAGE[AppPage.SUBJECT_LIST.ordinal()] = 15;
        CASE_BY_APP_PAGE[AppPage.AI_CHOOSE.ordinal()] = 16;
        CASE_BY_APP_PAGE[AppPage.STRATEGY_CHOOSE.ordinal()] = 17;
        CASE_BY_APP_PAGE[AppPage.CHOOSE_STOCK.ordinal()] = 18;
        CASE_BY_APP_PAGE[AppPage.SIMULATION_HOME.ordinal()] = 19;
        CASE_BY_APP_PAGE[AppPage.COLUMN_DETAIL.ordinal()] = 20;
        CASE_BY_APP_PAGE[AppPage.LIVE_ROOM_NEW.ordinal()] = 21;
        CASE_BY_APP_PAGE[AppPage.MINIPROGRAM.ordinal()] = 22;
        CASE_BY_APP_PAGE[AppPage.STOCK_PAGE.ordinal()] = 23;
        CASE_BY_APP_PAGE[AppPage.AIEXAMINE.ordinal()] = 24;
        CASE_BY_APP_PAGE[AppPage.GOD_EYE_RESULT.ordinal()] = 25;
        CASE_BY_APP_PAGE[AppPage.STOCK_TRADE.ordinal()] = 26;
        CASE_BY_APP_PAGE[AppPage.STOCK_TRADE_GAME.ordinal()] = 27;
        CASE_BY_APP_PAGE[AppPage.MY_STOCK_TRADE.ordinal()] = 28;
        CASE_BY_APP_PAGE[AppPage.PERSONAL_SCORE.ordinal()] = 29;
        CASE_BY_APP_PAGE[AppPage.WEB.ordinal()] = 30;
        // The case numbers run 1 to 31 with no gaps or repeats, so each listed page maps to a
        // distinct branch; a new entry needs a number that no other entry uses.
        CASE_BY_APP_PAGE[AppPage.CONVERSATION_LIST.ordinal()] = 31;
    }
}
