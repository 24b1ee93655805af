// Stand-in for the maker's ecosystem SDK (com.eco.rxbase), which no package registry serves.
// Written from its callers; not the maker's code. Base type of the integrations given to Framework.init.
package com.eco.rxbase;

public abstract class Wrapper {
}
