// Stand-in for the maker's ad SDK (com.eco.sadmanager), which no package registry serves.
// Written from its callers; not the maker's code. Which ad elements may show.
package com.eco.sadmanager.support;

public enum SAdManagerStatus {
    Nothing,
    AllElemets
}
