/*
 * An empty support-library Fragment subclass with no members or layout of its own.
 */
package recharge.family.coms.myselfrecharge;

import android.support.v4.app.Fragment;

public class AddAgentFragment extends Fragment {

}
