/*
 * Shows the rewards settings screen by inflating its layout; onCreate and onViewCreated add
 * nothing beyond the superclass call and a null check.
 */
package app.ledger.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class RewardsConfigFragment extends Fragment {

  @Override public final void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
  }

  @Override public final View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState){
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // attachToRoot is false because the fragment manager adds the returned view to the container.
    return inflater.inflate(R.layout.fragment_app_config_rewards, container, false);
  }

  @Override public final void onViewCreated(View view, Bundle savedInstanceState){
    Intrinsics.checkNotNullParameter(view, "view");
  }
}
