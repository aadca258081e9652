/*
 * Builds the rows of a term picker list from specialty, term and channel data. Each row is a
 * TYPE_SPEC header, a TYPE_TERM entry or a TYPE_OPTIONAL entry, and the list builders emit each
 * header before its entries while dropping terms with no courses. The two private covor2Wrapper
 * methods copy the common fields, and the public builders overwrite or add the term-specific ones.
 */
package com.nd.hy.android.mooc.view.wrapper;

import com.nd.hy.android.mooc.data.model.ChannelInfo;
import com.nd.hy.android.mooc.data.model.SpecialtyTermList;
import com.nd.hy.android.mooc.data.model.TermInfo;
import com.nd.hy.android.mooc.data.model.TermSpec;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TermWrapper implements Serializable {
    public static final int TYPE_TERM = 0;
    public static final int TYPE_SPEC = 1;
    public static final int TYPE_OPTIONAL = 2;

    public int type;

    public int gradeId;
    public int specId;
    public int termId;
    public boolean isCurrentTerm;

    public String specName;
    public String termName;
    public String displayName;

    public int count;

    public int channelId;
    public String channelName;
    public long userId;

    private static TermWrapper covor2Wrapper(TermSpec data, int termType) {
        TermWrapper wrapper = new TermWrapper();
        wrapper.gradeId = data.getGradeId();
        wrapper.specId = data.getSpecId();
        // Fills termId from the term number at first; term rows built from this get the real term
        // id written over it afterward.
        wrapper.termId = data.getTermNum();
        wrapper.specName = data.getSpecName();
        wrapper.type = termType;
        return wrapper;
    }

    private static TermWrapper covor2Wrapper(TermInfo data) {
        TermWrapper wrapper = new TermWrapper();
        wrapper.gradeId = data.getGradeId();
        wrapper.specId = data.getSpecId();
        wrapper.termId = data.getTermId();
        wrapper.termName = data.getTermName();
        wrapper.displayName = data.getDisplayName();
        wrapper.isCurrentTerm = data.isCurrentTerm();
        wrapper.count = data.getCourseCount();
        wrapper.type = TYPE_TERM;
        return wrapper;
    }

    /**
     * With isSpecTerm, a header row comes first, then one TYPE_TERM row for each term whose course
     * count is not 0. For term counts 0, 4 and 0 the result is the header plus one term row. For
     * counts 0 and 0 the header is added and then removed, giving an empty list. A null spec or an
     * empty term list gives an empty list with no header.
     */
    public static List<TermWrapper> covor2List(TermSpec data, boolean isSpecTerm) {
        List<TermWrapper> result = new ArrayList<TermWrapper>();
        if (data != null && data.getTermList() != null && data.getTermList().size() != 0) {
            TermWrapper item;
            if (isSpecTerm) {
                item = covor2Wrapper(data, TYPE_SPEC);
                result.add(item);
            }

            // index is 1 when a header was added and 0 otherwise, so the removal below can only
            // drop a header.
            int index = result.size();
            for (final TermInfo termItem : data.getTermList()) {
                if (termItem.getCourseCount() != 0) {
                    item = covor2Wrapper(data, TYPE_TERM);
                    item.termId = termItem.getTermId();
                    item.termName = termItem.getTermName();
                    item.displayName = termItem.getDisplayName();
                    item.isCurrentTerm = termItem.isCurrentTerm();
                    item.count = termItem.getCourseCount();
                    result.add(item);
                }
            }
            // 没有任何学期时移除专业标题
            if (index > 0 && index == result.size()) {
                result.remove(index - 1);
            }
        }
        return result;
    }

    /**
     * Concatenates each spec's rows in order, each spec with its own header.
     */
    public static List<TermWrapper> covor2List(List<TermSpec> data, boolean isSpecTerm) {
        List<TermWrapper> result = new ArrayList<TermWrapper>();
        if (data != null && data.size() != 0) {
            for (TermSpec item : data) {
                result.addAll(covor2List(item, isSpecTerm));
            }
        }
        return result;
    }

    /**
     * Defaults to emitting headers.
     */
    public static List<TermWrapper> covor2List(List<TermSpec> data) {
        return covor2List(data, true);
    }

    /**
     * Keeps only terms with a nonzero course count, as TYPE_TERM rows without headers.
     */
    public static List<TermWrapper> covor2ListByTermInfo(List<TermInfo> data) {
        List<TermWrapper> result = new ArrayList<TermWrapper>();
        if (data != null && data.size() != 0) {
            int index = -1;
            TermWrapper item;
            for (TermInfo termItem : data) {
                index++;
                if (termItem.getCourseCount() != 0) {
                    item = covor2Wrapper(termItem);
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Emits two rows per channel, with no course-count filter: a TYPE_SPEC header with the channel
     * name in specName, then a TYPE_OPTIONAL row with a fixed label that carries the channel's id
     * and name.
     */
    public static List<TermWrapper> covor2ListByChannelInfo(List<ChannelInfo> data) {
        List<TermWrapper> result = new ArrayList<TermWrapper>();
        if (data != null && data.size() != 0) {
            for (ChannelInfo item : data) {
                TermWrapper wrapper = new TermWrapper();
                wrapper.specName = item.getChannelName();
                wrapper.type = TYPE_SPEC;
                result.add(wrapper);

                wrapper = new TermWrapper();
                wrapper.channelId = item.getChannelId();
                wrapper.termName = "在学课程";
                wrapper.channelName = item.getChannelName();
                wrapper.type = TYPE_OPTIONAL;
                result.add(wrapper);
            }
        }
        return result;
    }

    /**
     * Specialty rows with their headers come first, then the channel rows.
     */
    public static List<TermWrapper> covor2List(SpecialtyTermList data) {
        List<TermWrapper> result = new ArrayList<TermWrapper>();
        if (data != null) {
            result.addAll(covor2List(data.getSpecList(), true));
            result.addAll(covor2ListByChannelInfo(data.getChannelList()));
        }
        return result;
    }
}
