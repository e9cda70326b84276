package com.evsara.snsutils;

/**
 * Base of the game's platform plugins.
 */
public class SNSPluginBase {
}
