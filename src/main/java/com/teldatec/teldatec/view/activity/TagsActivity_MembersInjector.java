/*
 * Fills four Observable fields of a TagsActivity, one for each tag model type (AddMemberTags,
 * DelMemberTags, TagData, MemberTagsData), from four Providers captured at construction. create
 * and the constructor take the Providers in the same order. injectMembers rejects a null target
 * and then reads each Provider once, in that order. The four element types differ, so passing the
 * Providers in the wrong order fails to compile rather than wiring the wrong field.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.data.model.tag.AddMemberTags;
import com.teldatec.teldatec.data.model.tag.DelMemberTags;
import com.teldatec.teldatec.data.model.tag.MemberTagsData;
import com.teldatec.teldatec.data.model.tag.TagData;

import rx.Observable;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class TagsActivity_MembersInjector implements MembersInjector<TagsActivity> {
  private final Provider<Observable<AddMemberTags>> addmembertagsObservableProvider;

  private final Provider<Observable<DelMemberTags>> delmembertagsObservableProvider;

  private final Provider<Observable<TagData>> mtagDataObservableProvider;

  private final Provider<Observable<MemberTagsData>> mmembertagsDataObservableProvider;

  /**
   * The arguments are only stored; no Provider is read until injectMembers, so a Provider that
   * cannot supply a value yet causes trouble only at injection time.
   */
  public TagsActivity_MembersInjector(Provider<Observable<AddMemberTags>> addmembertagsObservableProvider, Provider<Observable<DelMemberTags>> delmembertagsObservableProvider, Provider<Observable<TagData>> mtagDataObservableProvider, Provider<Observable<MemberTagsData>> mmembertagsDataObservableProvider) {
    this.addmembertagsObservableProvider = addmembertagsObservableProvider;
    this.delmembertagsObservableProvider = delmembertagsObservableProvider;
    this.mtagDataObservableProvider = mtagDataObservableProvider;
    this.mmembertagsDataObservableProvider = mmembertagsDataObservableProvider;
  }

  public static MembersInjector<TagsActivity> create(Provider<Observable<AddMemberTags>> addmembertagsObservableProvider, Provider<Observable<DelMemberTags>> delmembertagsObservableProvider, Provider<Observable<TagData>> mtagDataObservableProvider, Provider<Observable<MemberTagsData>> mmembertagsDataObservableProvider) {
    return new TagsActivity_MembersInjector(addmembertagsObservableProvider, delmembertagsObservableProvider, mtagDataObservableProvider, mmembertagsDataObservableProvider);
  }

  @Override
  public void injectMembers(TagsActivity instance) {
    // A null target is rejected before any Provider is touched, so no get() runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written one after another; if a later get() throws, the earlier fields stay
    // set and the remaining ones keep their previous values.
    instance.addmembertagsObservable = addmembertagsObservableProvider.get();
    instance.delmembertagsObservable = delmembertagsObservableProvider.get();
    instance.mtagDataObservable = mtagDataObservableProvider.get();
    instance.mmembertagsDataObservable = mmembertagsDataObservableProvider.get();
  }
}
