// Stand-in for the maker's ecosystem SDK (com.eco.bemetrics), which no package registry serves.
// Written from its callers; not the maker's code. Only the integration class handed to Framework.init.
package com.eco.bemetrics;

import com.eco.rxbase.Wrapper;

public class BeMetrics extends Wrapper {
}
