/*
 * Keeps a provider for the blocked-content repository. On each injectMembers call, it takes one
 * instance from the provider and writes it into the fragment's field.
 */
package se.talrolor.garraro.ui.friends;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.repositories.BlockedContentRepository;

/**
 * Fills the injected field of a AllUsersFragment that already exists instead of constructing one.
 */
public final class AllUsersFragment_MembersInjector implements MembersInjector<AllUsersFragment> {
  /**
   * Queried on every injection, so whether fragments share one repository depends on the
   * provider's scope.
   */
  private final Provider<BlockedContentRepository> blockedContentRepositoryProvider;

  public AllUsersFragment_MembersInjector(Provider<BlockedContentRepository> blockedContentRepositoryProvider) {
    this.blockedContentRepositoryProvider = blockedContentRepositoryProvider;
  }

  public static MembersInjector<AllUsersFragment> create(Provider<BlockedContentRepository> blockedContentRepositoryProvider) {
    return new AllUsersFragment_MembersInjector(blockedContentRepositoryProvider);
  }

  @Override
  public void injectMembers(AllUsersFragment instance) {
    injectBlockedContentRepository(instance, blockedContentRepositoryProvider.get());
  }

  /**
   * Static, so the field can be set from a given repository without a provider. It is a plain
   * assignment that replaces any earlier value.
   */
  public static void injectBlockedContentRepository(AllUsersFragment instance, BlockedContentRepository blockedContentRepository) {
    instance.blockedContentRepository = blockedContentRepository;
  }
}
