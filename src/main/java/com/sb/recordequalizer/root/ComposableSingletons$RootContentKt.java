/*
 * Holds one shared composable lambda that draws the screen for whichever root navigation child is
 * active, exposed through a getter for use as per-child content. The lambda takes the child
 * instance out of a Child.Created and picks the Home or Equalizer screen by its runtime type. Each
 * screen is wrapped in its own replace group, so switching child type swaps the whole composition
 * subtree. Any other child type throws.
 */
package com.sb.recordequalizer.root;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.arkivanov.decompose.Child;
import com.sb.equalizer.presentation.ui.EqualizerContentKt;
import com.sb.home.presentation.ui.HomeContentKt;
import com.sb.recordequalizer.root.component.RootComponent;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$RootContentKt {
  public static final ComposableSingletons$RootContentKt INSTANCE = new ComposableSingletons$RootContentKt();

  // Renders the content of the active root child.
  private static Function3<Child.Created<?, ? extends RootComponent.Child>, Composer, Integer, Unit> childContent = (Function3) ComposableLambdaKt.composableLambdaInstance(1516512236, false, new Function3<Child.Created<?, ? extends RootComponent.Child>, Composer, Integer, Unit>() {
    @Override
    public Unit invoke(Child.Created<?, ? extends RootComponent.Child> it, Composer composer, Integer changed) {
      ComposerKt.sourceInformation(composer, "C:RootContent.kt#eetbmn");
      // The trace start here and the end before returning are both guarded by isTraceInProgress,
      // so tracing adds no work when it is off.
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(1516512236, changed, -1,
            "com.sb.recordequalizer.root.ComposableSingletons$RootContentKt.lambda$1516512236.<anonymous> (RootContent.kt:68)");
      }
      RootComponent.Child child = it.getInstance();
      if(child instanceof RootComponent.Child.Home) {
        // Each branch opens a replace group with its own key, so Compose discards the previous
        // screen's slots instead of reusing them when the child type changes.
        composer.startReplaceGroup(1374349623);
        ComposerKt.sourceInformation(composer, "69@3339L43");
        // The trailing 0 is the changed-flags value and 2 is the default mask; bit 1 set means the
        // omitted second argument (null here) falls back to HomeContent's own default.
        HomeContentKt.HomeContent(((RootComponent.Child.Home)child).getComponent(), null, composer, 0, 2);
        composer.endReplaceGroup();
      }
      else if(child instanceof RootComponent.Child.Equalizer) {
        composer.startReplaceGroup(1374353212);
        ComposerKt.sourceInformation(composer, "70@3451L48");
        EqualizerContentKt.EqualizerContent(((RootComponent.Child.Equalizer)child).getComponent(), null, composer, 0, 2);
        composer.endReplaceGroup();
      }
      else {
        // The unmatched case still opens and closes an empty group, so group starts and ends stay
        // paired before the exception leaves the lambda.
        composer.startReplaceGroup(1374346701);
        composer.endReplaceGroup();
        throw new NoWhenBranchMatchedException();
      }
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
      return Unit.INSTANCE;
    }
  });

  /**
   * Returns the same lambda instance on every call, giving callers a stable reference across
   * recompositions.
   */
  public final Function3<Child.Created<? extends Object, ? extends RootComponent.Child>, Composer, Integer, Unit> getChildContent() {
    return ComposableSingletons$RootContentKt.childContent;
  }
}
