/*
 * Gives a ViewPager2 one fragment per chip in a ChipList, created by FragmentFactory from the
 * chip's tag, with an EmptyFragment when the factory returns null. Item ids are tag hash codes.
 * containsItem and getItemId together let FragmentStateAdapter keep the fragments whose tags are
 * still in the new list after updateChipList.
 */
package com.galdato.serenity4.navigation.chip;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.fragment.EmptyFragment;

public class ChipPagerAdapter extends FragmentStateAdapter {

	FragmentFactory fragmentFactory;
	ChipList chipList;

	public ChipPagerAdapter(Fragment fragment, FragmentFactory fragmentFactory, ChipList chipList) {
		// Bound to the host fragment's child manager and view lifecycle, so it can only be built
		// after the host's view exists.
		super(fragment.getChildFragmentManager(), fragment.getViewLifecycleOwner().getLifecycle());
		this.fragmentFactory = fragmentFactory;
		this.chipList = chipList;
	}

	@Override
	public boolean containsItem(long itemId) {
		for ( ChipItem chipItem : chipList ) {
			// Must agree with getItemId: an id counts as present only if some current tag hashes
			// to it.
			if ( chipItem.getTag().hashCode() == itemId ) {
				return true;
			}
		}

		return false;
	}

	@Override
	public Fragment createFragment(int position) {
		ChipItem chipItem = chipList.get(position);
		Fragment fragment = fragmentFactory.createFragment(chipItem.getTag());
		return fragment != null ? fragment : EmptyFragment.newInstance(R.color.empty);
	}

	@Override
	public int getItemCount() {
		return chipList.size();
	}

	@Override
	public long getItemId(int position) {
		if ( chipList.size() > position ) {
			return chipList.get(position).getTag().hashCode();
		} else {
			// Positions outside the list get id 0.
			return 0;
		}
	}

	public void updateChipList(ChipList chipList) {
		this.chipList = chipList;
		// The adapter checks the ids again; fragments whose tags are still present can be kept.
		notifyDataSetChanged();
	}
}
