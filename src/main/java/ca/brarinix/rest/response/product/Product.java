/*
 * Flattened product row for the directory list, built from a sheet's product fields plus the
 * owning drug's id. It acts as a leaf node of the expandable adapter.
 */
package ca.brarinix.rest.response.product;

import com.oissela.software.multilevelexpindlistview.MultiLevelExpIndListAdapter;

import java.util.Collections;
import java.util.List;

/**
 * A product as listed under its drug: a leaf of the directory list.
 */
public class Product implements MultiLevelExpIndListAdapter.ExpIndData {

    private String id;

    private String name;

    private String content;

    private String shape;

    private String drug_id;

    /**
     * Copies values rather than keeping product, so later changes to that Product__ do not show
     * here; a null product throws.
     */
    public Product(Product__ product, String drugId) {
        this.id = product.getId();
        this.name = product.getName();
        this.content = product.getContent();
        this.shape = product.getShape();
        this.drug_id = drugId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getShape() {
        return shape;
    }

    public String getDrug_id() {
        return drug_id;
    }

    @Override
    public List<? extends MultiLevelExpIndListAdapter.ExpIndData> getChildren() {
        // An immutable empty list, so the adapter finds no children to expand.
        return Collections.emptyList();
    }

    /**
     * A leaf is never a group.
     */
    @Override
    public boolean isGroup() {
        return false;
    }

    /**
     * Ignored, so isGroup stays false whatever the adapter sets.
     */
    @Override
    public void setIsGroup(boolean value) {
    }

    @Override
    public void setGroupSize(int groupSize) {
    }
}
