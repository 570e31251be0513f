package com.zenvinix.celeblikeme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The handler uses only the first group and its first match.
 */
public class MatchGroup implements Serializable {

    @com.c.a.a.c_2(a = "matches")
    private List<CelebMatch> matches = new ArrayList<>();

    public List<CelebMatch> getMatches() {
        return matches;
    }
}
