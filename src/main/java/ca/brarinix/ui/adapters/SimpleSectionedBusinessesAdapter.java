/*
 * Wraps a BusinessesAdapter and interleaves the header rows defined by setSections. Each position
 * in the combined list is either a header, found by matching a section's precomputed
 * sectionedPosition, or a base row, mapped back by subtracting the headers at or before it. View
 * types are shifted by one, so headers (type 0) never collide with base types. Creation, binding
 * and counting all use the same mapping, so the stored positions only stay right while the base
 * adapter's rows match the sections passed in.
 */
package ca.brarinix.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Shows the rows of a BusinessesAdapter with section header rows inserted before them. A section's
 * first position is a position in the wrapped adapter; every other row is delegated to it.
 */
public class SimpleSectionedBusinessesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the header rows. The wrapped adapter's types are shifted by one past it.
     */
    private static final int SECTION_TYPE = 0;

    private final LayoutInflater mInflater;
    private final int mSectionResourceId;
    private final int mTextResourceId;
    private final BusinessesAdapter mBaseAdapter;
    /**
     * Empty until setSections runs, so until then the adapter shows the base rows unchanged.
     */
    private Section[] mSections = new Section[0];

    public SimpleSectionedBusinessesAdapter(Context context, int sectionResourceId, int textResourceId,
                                            BusinessesAdapter baseAdapter) {
        mInflater = LayoutInflater.from(context);
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;
    }

    /**
     * firstPosition is a base-adapter position; sectionedPosition is filled in by setSections, not
     * by the constructor.
     */
    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SectionViewHolder(View view, int textResourceId) {
            super(view);
            title = (TextView) view.findViewById(textResourceId);
        }
    }

    /**
     * Sorts the sections by first position and works out where each header row sits.
     */
    public void setSections(Section[] sections) {
        // Sorts the caller's array in place and keeps it, so later changes to that array affect
        // this adapter.
        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return a.firstPosition - b.firstPosition;
            }
        });
        for (int i = 0; i < sections.length; i++) {
            // Each earlier header pushes a section down by one: first positions 0 and 3 give
            // header rows 0 and 4.
            sections[i].sectionedPosition = sections[i].firstPosition + i;
        }
        mSections = sections;
        notifyDataSetChanged();
    }

    private Section getSectionAt(int position) {
        for (Section section : mSections) {
            if (section.sectionedPosition == position) {
                return section;
            }
        }
        return null;
    }

    /**
     * Counts the headers at or before the position. With headers at 0 and 4, row 5 has offset 2
     * and maps to base row 3.
     */
    private int sectionedPositionToPosition(int sectionedPosition) {
        int offset = 0;
        for (Section section : mSections) {
            if (section.sectionedPosition > sectionedPosition) {
                break;
            }
            offset++;
        }
        return sectionedPosition - offset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            return new SectionViewHolder(mInflater.inflate(mSectionResourceId, parent, false), mTextResourceId);
        }
        // Undoes the shift added in getItemViewType before asking the base adapter.
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = getSectionAt(position);
        if (section != null) {
            ((SectionViewHolder) holder).title.setText(section.title);
        } else {
            // The cast holds because only base rows reach here, and their holders came from the
            // base adapter.
            mBaseAdapter.onBindViewHolder((BusinessesAdapter.ViewHolder) holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (getSectionAt(position) != null) {
            return SECTION_TYPE;
        }
        return mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public int getItemCount() {
        // Each section adds exactly one header row.
        return mBaseAdapter.getItemCount() + mSections.length;
    }
}
