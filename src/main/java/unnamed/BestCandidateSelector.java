/*
 * Picks one device ID from a list of candidates by passing the list through four filters in a
 * fixed order (rank, type, type code, level), then taking the highest priority among what is left.
 * Each filter returns its input unchanged when nothing passes, so no filter empties a non-empty
 * list. An empty input yields an empty string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class BestCandidateSelector {
    public BestCandidateSelector() {
    }

    public String selectBest(List<Candidate> list) {
        List<Candidate> filteredByRank = keepIfRankPositive(list);
        List<Candidate> filteredByType = keepZeroType(keepTypeOne(filteredByRank));
        List<Candidate> filteredByLevel = filterByLevel(filteredByType);

        int maxRank = 0;
        String bestDevice = "";
        if (filteredByLevel.size() > 0) {
            for (Candidate candidate : filteredByLevel) {
                // Because maxRank starts at 0 and the test is >=, ties go to the later candidate,
                // and a list whose priorities are all negative returns the empty string; for
                // priorities 3, 5, 5 the second 5 wins.
                if (candidate.getPriority() >= maxRank) {
                    maxRank = candidate.getPriority();
                    bestDevice = candidate.getDeviceId();
                }
            }
        }

        return bestDevice;
    }

    public final List<Candidate> filterByLevel(List<Candidate> list) {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        for (Candidate candidate : list) {
            // Keeps only candidates at the highest level seen so far: a higher level clears what
            // was gathered, an equal one is added, and a lower one is logged and skipped. Levels
            // 1, 3, 2, 3 leave the two level-3 entries. Since i starts at 0, negative levels are
            // always skipped.
            if (candidate.getLevel() > i) {
                arrayList.clear();
                i = candidate.getLevel();
            } else if (candidate.getLevel() != i) {
                Diagnostics.INSTANCE.log("OptimizationCenter", "condition Low level");
                continue;
            }
            arrayList.add(candidate);
        }
        // When every level is negative, nothing was gathered and the input comes back unchanged.
        if (!arrayList.isEmpty()) {
            list = arrayList;
        }
        return list;
    }

    public final List<Candidate> keepZeroType(List<Candidate> list) {
        ArrayList arrayList = new ArrayList();
        for (Candidate candidate : list) {
            if (candidate.getTypeCode() == 0) {
                arrayList.add(candidate);
            }
        }
        if (!arrayList.isEmpty()) {
            list = arrayList;
        }
        return list;
    }

    public final List<Candidate> keepTypeOne(List<Candidate> list) {
        ArrayList arrayList = new ArrayList();
        for (Candidate candidate : list) {
            if (candidate.getType() == 1) {
                arrayList.add(candidate);
            }
        }
        if (!arrayList.isEmpty()) {
            list = arrayList;
        }
        return list;
    }

    public final List<Candidate> keepIfRankPositive(List<Candidate> list) {
        ArrayList arrayList = new ArrayList();
        for (Candidate candidate : list) {
            // Keeps ranks of zero or more.
            if (candidate.getRank() > -1) {
                arrayList.add(candidate);
            }
        }
        if (!arrayList.isEmpty()) {
            list = arrayList;
        }
        return list;
    }

    public BestCandidateSelector(int i) {
    }
}
