package com.sina.ggt.httpprovider.live;

/**
 * Script disclaimer endpoints of the SCRIPT_DISCLAIMER server, built by
 * LiveApiFactory.getScriptLocalSaveApi. No call is made through it yet.
 */
public interface ScriptLocalSaveApi {
}
