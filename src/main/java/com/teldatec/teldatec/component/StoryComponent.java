/*
 * Wires StoryDetailActivity and StoryFragment from one RiBaoService. initialize wraps the
 * StoryDetail and RiBao factories in DoubleCheck-cached providers and gives each to its own
 * members injector, and the two inject overloads delegate to those injectors. The two screens
 * share no provider. The builder creates a default RiBaoService when storyModule was not called.
 */
package com.teldatec.teldatec.component;

import com.teldatec.teldatec.data.model.ribao.RiBao;
import com.teldatec.teldatec.data.model.ribao.StoryDetail;
import com.teldatec.teldatec.request.RiBaoFactory;
import com.teldatec.teldatec.request.RiBaoService;
import com.teldatec.teldatec.request.StoryDetailFactory;
import com.teldatec.teldatec.view.activity.StoryDetailActivity;
import com.teldatec.teldatec.view.activity.StoryDetailActivity_MembersInjector;
import com.teldatec.teldatec.view.fragment.StoryFragment;
import com.teldatec.teldatec.view.fragment.StoryFragmentMembersInjector;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import rx.Observable;

public final class StoryComponent implements StoryInjector {

  private Provider<Observable<RiBao>> riBaoProvider;

  private MembersInjector<StoryFragment> storyFragmentInjector;

  private Provider<Observable<StoryDetail>> storyDetailProvider;

  private MembersInjector<StoryDetailActivity> storyDetailActivityInjector;

  private StoryComponent(StoryComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static StoryComponentBuilder builder() {
    return new StoryComponentBuilder();
  }

  private void initialize(final StoryComponentBuilder builder) {

    // Each provider is set just before the injector that needs it. The two provider-injector pairs
    // are independent, so swapping the pairs is harmless, but moving an injector above its
    // provider would pass null to create.
    this.storyDetailProvider = DoubleCheck.provider(StoryDetailFactory.create(builder.module));

    this.storyDetailActivityInjector = StoryDetailActivity_MembersInjector.create(storyDetailProvider);

    this.riBaoProvider = DoubleCheck.provider(RiBaoFactory.create(builder.module));

    this.storyFragmentInjector =
        StoryFragmentMembersInjector.create(riBaoProvider);
  }

  @Override
  public void inject(StoryDetailActivity activity) {
    storyDetailActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(StoryFragment fragment) {
    storyFragmentInjector.injectMembers(fragment);
  }

  public static final class StoryComponentBuilder {
    private RiBaoService module;

    private StoryComponentBuilder() {}

    /**
     * storyModule rejects null through Preconditions.checkNotNull, so after this check module is
     * never null when the component is built.
     */
    public StoryInjector build() {
      if (module == null) {
        this.module = new RiBaoService();
      }
      return new StoryComponent(this);
    }

    public StoryComponentBuilder storyModule(RiBaoService storyModule) {
      this.module = Preconditions.checkNotNull(storyModule);
      return this;
    }
  }
}
