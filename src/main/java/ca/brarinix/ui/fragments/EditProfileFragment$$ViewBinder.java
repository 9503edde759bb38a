/*
 * Binds the fragment's professional ListView: bind looks it up by id in the source view and stores
 * it in the field, and unbind sets that field back to null.
 */
package ca.brarinix.ui.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import ca.brarinix.R;

public class EditProfileFragment$$ViewBinder<T extends ca.brarinix.ui.fragments.EditProfileFragment> implements butterknife.ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is absent, and
        // castView then casts the view to the field's ListView type.
        view = finder.findRequiredView(source, R.id.edit_profil_professional_list, "field 'mListProfessionalByProfile'");
        target.mListProfessionalByProfile = finder.castView(view, R.id.edit_profil_professional_list, "field 'mListProfessionalByProfile'");
    }


    @Override
    public void unbind(final T target) {

        target.mListProfessionalByProfile = null;
    }

}
