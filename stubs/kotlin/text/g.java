// Stand-in for kotlin-stdlib's MatcherMatchResult under its R8 name (the real class is internal to the stdlib): the match a matcher found in its input.
package kotlin.text;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import kotlin.ranges.IntRange;

/**
 * Mirrors the stdlib's match result, but its groups collection has no lookup by group name.
 */
public final class g implements MatchResult {
    private final Matcher matcher;
    private final CharSequence input;

    public g(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    @Override public IntRange getRange() {
        return new IntRange(matcher.start(), matcher.end() - 1);
    }

    @Override public String getValue() {
        return matcher.group();
    }

    @Override public MatchGroupCollection getGroups() {
        return new Groups();
    }

    @Override public List<String> getGroupValues() {
        List<String> values = new ArrayList<>();
        for (int i = 0; i <= matcher.groupCount(); i++) {
            String group = matcher.group(i);
            values.add(group != null ? group : "");
        }
        return values;
    }

    @Override public MatchResult.Destructured getDestructured() {
        return MatchResult.DefaultImpls.getDestructured(this);
    }

    @Override public MatchResult next() {
        int next = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);
        if (next > input.length()) return null;
        Matcher nextMatcher = matcher.pattern().matcher(input);
        return nextMatcher.find(next) ? new g(nextMatcher, input) : null;
    }

    private final class Groups extends AbstractCollection<MatchGroup> implements MatchGroupCollection {
        @Override public int size() {
            return matcher.groupCount() + 1;
        }

        @Override public Iterator<MatchGroup> iterator() {
            List<MatchGroup> groups = new ArrayList<>();
            for (int i = 0; i < size(); i++) groups.add(get(i));
            return groups.iterator();
        }

        @Override public MatchGroup get(int index) {
            String value = matcher.group(index);
            return value == null ? null : new MatchGroup(value, new IntRange(matcher.start(index), matcher.end(index) - 1));
        }
    }
}
