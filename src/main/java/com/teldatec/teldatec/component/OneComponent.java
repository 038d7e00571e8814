/*
 * Wires OneFragment to two Observable values, an Index and an ID, both built from a single
 * OneService. The Builder supplies or defaults that service, and initialize caches each factory
 * with DoubleCheck before passing both providers to the fragment's injector.
 */
package com.teldatec.teldatec.component;

import com.teldatec.teldatec.data.model.one.ID;
import com.teldatec.teldatec.data.model.one.Index;
import com.teldatec.teldatec.request.IdFactory;
import com.teldatec.teldatec.request.IndexFactory;
import com.teldatec.teldatec.request.OneService;
import com.teldatec.teldatec.view.fragment.OneFragment;
import com.teldatec.teldatec.view.fragment.OneFragmentMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import rx.Observable;

public final class OneComponent implements OneFragmentInjector {

    private Provider<Observable<Index>> indexProvider;

    private Provider<Observable<ID>> idProvider;

    private MembersInjector<OneFragment> oneFragmentMembersInjector;

    private OneComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Both providers must be assigned before the injector is created, since create receives their
     * current values. DoubleCheck makes each Observable built once per component.
     */
    private void initialize(final Builder builder) {
        this.indexProvider = DoubleCheck.provider(IndexFactory.create(builder.oneModule));
        this.idProvider = DoubleCheck.provider(IdFactory.create(builder.oneModule));
        this.oneFragmentMembersInjector = OneFragmentMembersInjector.create(indexProvider, idProvider);
    }

    @Override
    public void inject(OneFragment oneFragment) {
        oneFragmentMembersInjector.injectMembers(oneFragment);
    }

    public static final class Builder {
        private OneService oneModule;

        private Builder() {
        }

        /**
         * Creates a default OneService only if none was supplied, so calling oneModule first is
         * optional.
         */
        public OneFragmentInjector build() {
            if (oneModule == null) {
                this.oneModule = new OneService();
            }
            return new OneComponent(this);
        }

        /**
         * A null argument fails at once with NullPointerException from Preconditions.checkNotNull
         * instead of reaching build().
         */
        public Builder oneModule(OneService oneModule) {
            this.oneModule = Preconditions.checkNotNull(oneModule);
            return this;
        }
    }
}
