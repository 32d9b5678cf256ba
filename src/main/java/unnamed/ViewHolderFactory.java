/*
 * Dependency factory that, on each get(), asks its seven providers for a parent component, a view
 * component builder, timer, view-model, schedule and render sources, and a container ViewGroup,
 * and passes them to a new ViewHolderComponent. Nothing is cached here, so each call fetches a new
 * set of dependencies.
 */
package unnamed;

import android.view.ViewGroup;

public final class ViewHolderFactory implements DependencyFactory {
    public final DependencyProvider<ViewComponent.Builder> builderProvider;
    public final DependencyProvider<ViewGroup> containerProvider;
    public final DependencyProvider<ParentComponent> parentProvider;
    public final DependencyProvider<RenderSource> renderProvider;
    public final DependencyProvider<ScheduleSource> scheduleProvider;
    public final DependencyProvider<TimerSource> timerProvider;
    public final DependencyProvider<ViewModelSource> viewModelProvider;

    /**
     * Parameter order is parent, builder, timer, view model, schedule, render, container, which
     * differs from the field declaration order.
     */
    public ViewHolderFactory(DependencyProvider<ParentComponent> parentProvider, DependencyProvider<ViewComponent.Builder> builderProvider, DependencyProvider<TimerSource> timerProvider, DependencyProvider<ViewModelSource> viewModelProvider, DependencyProvider<ScheduleSource> scheduleProvider, DependencyProvider<RenderSource> renderProvider, DependencyProvider<ViewGroup> containerProvider) {
        this.parentProvider = parentProvider;
        this.builderProvider = builderProvider;
        this.timerProvider = timerProvider;
        this.viewModelProvider = viewModelProvider;
        this.scheduleProvider = scheduleProvider;
        this.renderProvider = renderProvider;
        this.containerProvider = containerProvider;
    }

    @Override // unnamed.DependencyFactory
    public final Object get() {
        // Each provider is queried once per call, in the same order as the ViewHolderComponent
        // constructor's arguments.
        ParentComponent parent = this.parentProvider.get();
        ViewComponent.Builder builder = this.builderProvider.get();
        TimerSource timer = this.timerProvider.get();
        ViewModelSource viewModel = this.viewModelProvider.get();
        ScheduleSource schedule = this.scheduleProvider.get();
        RenderSource render = this.renderProvider.get();
        ViewGroup container = this.containerProvider.get();
        return new ViewHolderComponent(parent, builder, timer, viewModel, schedule, render, container);
    }
}
