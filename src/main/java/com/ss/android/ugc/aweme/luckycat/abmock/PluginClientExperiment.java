/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.ss.android.ugc.aweme.luckycat.abmock;

public class PluginClientExperiment {
}
