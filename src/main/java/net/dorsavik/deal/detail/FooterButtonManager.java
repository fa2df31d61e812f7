package net.dorsavik.deal.detail;

import android.view.View;

import net.dorsavik.deal.DealActionManager;
import net.dorsavik.deal.DealItem;
import net.dorsavik.main.R;

import serenity.view.button.FooterButtons;

/**
 * The booking button in the footer of a deal's detail, which hides while scrolling down.
 */
public class FooterButtonManager
{

	/**
	 * Link tracking source of the booking button.
	 */
	public static final int SOURCE_BOOKING_BUTTON = 4;

	FooterButtons footerButtons;
	DealItem dealItem;

	public FooterButtonManager(FooterButtons footerButtons, DealItem dealItem)
	{
		this.footerButtons = footerButtons;
		this.dealItem = dealItem;
	}

	public void showButtons()
	{
		footerButtons.findViewById(R.id.book_online_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				new DealActionManager(dealItem).openPackageBookOnlineLink(view.getContext(), SOURCE_BOOKING_BUTTON);
			}
		});
	}

	public void showDelayed()
	{
		footerButtons.showDelayed();
	}

	public void setOffsetBottom(int bottomOffset)
	{
		footerButtons.setOffsetBottom(bottomOffset);
	}

	public void onScroll(int y, int oldy, int scrollHeight)
	{
		footerButtons.onScroll(y, oldy, scrollHeight);
	}

	/**
	 * The footer view goes with the fragment's view.
	 */
	public void onDestroyView()
	{
		footerButtons = null;
	}
}
