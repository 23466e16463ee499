/*
 * Holds in memory, through one shared instance, the alias and tag set built from the TagAliasBean
 * requests passed to handleAction, plus the sequence number of the latest request. Callers fill a
 * bean through its setters and pass it in with a sequence, and the getters then read the result.
 * All access is synchronized on the instance, and getTags returns a copy so callers can't change
 * the held set.
 */
package com.caldator.robot.util;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Alias and tags under which the push service addresses this phone (the alias is the account's
 * user name). Keeps the values set last; actions: 1 add, 2 set, 3 delete, 5 get.
 */
public class TagAliasOperatorHelper {
    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_GET = 5;

    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    private String alias;
    private final Set<String> tags = new LinkedHashSet<>();
    private int lastSequence;

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    public synchronized void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (bean == null) {
            return;
        }
        // The sequence is recorded for every non-null bean, even one that changes nothing, such as
        // ACTION_GET or a tag action whose tags are null.
        lastSequence = sequence;
        if (bean.isAliasAction) {
            // ADD replaces the alias just as SET does, because only one alias is held.
            if (bean.action == ACTION_SET || bean.action == ACTION_ADD) {
                alias = bean.alias;
            } else if (bean.action == ACTION_DELETE) {
                alias = null;
            }
        } else if (bean.tags != null) {
            if (bean.action == ACTION_SET) {
                tags.clear();
                tags.addAll(bean.tags);
            } else if (bean.action == ACTION_ADD) {
                tags.addAll(bean.tags);
            } else if (bean.action == ACTION_DELETE) {
                tags.removeAll(bean.tags);
            }
        }
        Logger.i("TagAliasOperatorHelper", "sequence " + sequence + " alias=" + alias + " tags=" + tags);
    }

    public synchronized String getAlias() {
        return alias;
    }

    public synchronized Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }

    public synchronized int getLastSequence() {
        return lastSequence;
    }

    public static class TagAliasBean {
        int action;
        Set<String> tags;
        String alias;
        boolean isAliasAction;

        public void setAction(int action) {
            this.action = action;
        }

        public void setTags(Set<String> tags) {
            this.tags = tags;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setAliasAction(boolean aliasAction) {
            isAliasAction = aliasAction;
        }
    }
}
