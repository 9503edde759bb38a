/*
 * Gson shape of a directory drug that also acts as a group node of the multi-level expandable list
 * adapter, with its products as the child nodes. The adapter reads isGroup and getChildren and
 * writes the group flag and size back through the setters.
 */
package ca.brarinix.rest.response.drug;

import ca.brarinix.rest.response.product.Product;

import com.oissela.software.multilevelexpindlistview.MultiLevelExpIndListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A drug of the directory. In the directory list it is a group whose children are its products;
 * the list endpoints send it without products, GET /drugs/{drug} with them.
 */
public class Drug implements MultiLevelExpIndListAdapter.ExpIndData {

    private Drug_ drug;

    /**
     * Starts empty, so getChildren returns a list even before products are added; Gson replaces it
     * when the JSON carries the key.
     */
    private List<Product> product = new ArrayList<>();

    /**
     * List state, not part of the JSON. A drug starts as a collapsed group: its products are
     * inserted below it, then the group is toggled open.
     */
    private transient boolean mIsGroup = true;
    private transient int mGroupSize;

    /**
     * Gson builds drugs through this constructor, so the initial values above apply.
     */
    private Drug() {
    }

    public Drug(Drug_ drug) {
        this.drug = drug;
    }

    public Drug_ getDrug() {
        return drug;
    }

    public List<Product> getProduct() {
        return product;
    }

    /**
     * Appends, so calling it twice with the same products lists them twice.
     */
    public void addAllProducts(List<Product> products) {
        product.addAll(products);
    }

    @Override
    public List<? extends MultiLevelExpIndListAdapter.ExpIndData> getChildren() {
        // The same list that getProduct returns, so anything added there shows up as children.
        return product;
    }

    @Override
    public boolean isGroup() {
        return mIsGroup;
    }

    @Override
    public void setIsGroup(boolean value) {
        mIsGroup = value;
    }

    @Override
    public void setGroupSize(int groupSize) {
        mGroupSize = groupSize;
    }
}
