/*
 * Wraps FragmentManager transactions that put fragments into the activity's content container,
 * android.R.id.content, optionally recording them on the back stack. The add and replace overloads
 * without a backStack argument pass true and funnel into addORreplaceFragmentOnStack, which builds
 * and commits a single transaction. clearStack pops every recorded entry.
 */
package de.belvonia.android.abs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class FragmentStackActivity extends SherlockFragmentActivity {

	private final static String		TAG = FragmentStackActivity.class.getSimpleName();
	
	private Fragment lastFragment = null;	
	
	public void addFragmentOnStack(Fragment newFragment) {
		
		lastFragment = newFragment;
		
		this.addFragmentOnStack(newFragment, true);
		
	}  // addFragmentOnStack
	
	public void addFragmentOnStack(Fragment newFragment, boolean backStack) {
		
		lastFragment = newFragment;
		
		this.addORreplaceFragmentOnStack(newFragment, backStack, false);
		
	}  // addFragmentOnStack
	
	public void replaceFragmentOnStack(Fragment newFragment) {
		
		lastFragment = newFragment;
		
		this.replaceFragmentOnStack(newFragment, true);
	
	}  // replaceFragmentOnStack
	
	public void replaceFragmentOnStack(Fragment newFragment, boolean backStack) {
		
		lastFragment = newFragment;
		
		this.addORreplaceFragmentOnStack(newFragment, backStack, true);
		
	}  // replaceFragmentOnStack
	
	public void addORreplaceFragmentOnStack(Fragment newFragment, boolean backStack, boolean replace) {
		
		lastFragment = newFragment;
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		if (replace) {
			// replace removes the fragments already in the content container before adding; add
			// puts the new one on top of them, leaving the older views in place.
			ft.replace(android.R.id.content, newFragment);
		} else {
			ft.add(android.R.id.content, newFragment);
		}
		
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		
		if (backStack) {
			// Recording the transaction lets the back key undo it; the null name means the entry
			// has no name to pop it by.
			ft.addToBackStack(null);
		}
		
		// commit is asynchronous: the fragment appears when the main thread next runs pending
		// transactions, not when this method returns.
		ft.commit();
		
	}  // addORreplaceFragmentOnStack	
	
	public void deleteFragmentFromStack(Fragment oldFragment) {
			if (oldFragment != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				// detach removes the fragment's view but keeps the fragment in the
				// FragmentManager; this transaction is not put on the back stack.
				ft.detach(oldFragment);
				ft.commit();
		}
	
	}  // deleteFragmentFromStack

	
	/**
	 * 
	 * clear the fragment stack, do not consider a view that is not a fragment
	 */
	public void clearStack() {
		
		// FragmentManagers
		FragmentManager fm = this.getSupportFragmentManager();

		// remove all fragments from stack
		for (int i=0; i < fm.getBackStackEntryCount(); i++) {
			// popBackStack only queues the pop, so getBackStackEntryCount stays the same during
			// the loop and one pop is queued per entry, e.g. three entries give three pops.
			fm.popBackStack();
		}
		
	}  // clearStack
	
}
