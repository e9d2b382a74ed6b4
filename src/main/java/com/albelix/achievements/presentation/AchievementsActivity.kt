/*
 * Shows the achievement categories as a two-column grid of badges, and opens a badge's linked
 * screens when it is tapped. onCreate connects the view model's categories and error streams to
 * the screen, then starts the first load. A pull-to-refresh calls loadData again. Each categories
 * update is flattened by createAchievementList into one list of header rows and badge rows. The
 * adapter renders that list, and the span lookup reads it so headers fill a whole row. Both the
 * success path and the error path stop the progress wheel and the refresh spinner.
 */
package com.albelix.achievements.presentation

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.albelix.achievements.data.AchievementListItem
import com.albelix.achievements.data.BadgeConfig
import com.albelix.achievements.data.Category
import com.albelix.achievements.presentation.adaptor.AchievementCategoryAdapter
import com.albelix.achievements.presentation.adaptor.OnBadgeItemClickListener
import com.albelix.achievements.viewmodel.AchievementCategoryViewModel
import com.albelix.module.AchievementsModule
import com.albelix.myfitapplib.App
import com.albelix.myfitapplib.R
import com.albelix.utils.ActionBarUtils
import com.albelix.utils.BaseActivity
import com.albelix.utils.UniversalLinkRouter
import org.parceler.Parcels

class AchievementsActivity : BaseActivity(), OnBadgeItemClickListener {

    /**
     * Created in setUpRecyclerView, which must run before the span lookup or the categories
     * observer uses it.
     */
    private lateinit var adapter: AchievementCategoryAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var categoryViewModel: AchievementCategoryViewModel
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_achievements)

        ActionBarUtils.setActionBar(this, true)
        updateActionBar()

        activeActionBar.title = App.instance()
            .getString(R.string.achievements_title)

        // Obtained through ViewModelProvider, so this activity gets the same instance back across
        // configuration changes.
        categoryViewModel = ViewModelProvider(this).get(AchievementCategoryViewModel::class.java)

        setUpRecyclerView()

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        this.updateRefreshColor(swipeRefreshLayout)




        // Each emission replaces the adapter's whole list. The progress wheel and refresh spinner
        // are cleared here, so a pull-to-refresh ends once fresh data arrives.
        categoryViewModel.categories.observe(this) { categories ->
            val achievementList = createAchievementList(categories)
            hideProgressWheel(false)
            swipeRefreshLayout.isRefreshing = false
            adapter.setCategories(achievementList)

        }

        categoryViewModel.showError.observe(this) {
            showError(it)
        }

        // The wheel is shown before the first load; whichever observer fires first hides it.
        showProgressWheel()
        categoryViewModel.loadData()

        // A pull runs the same load again, and its result reaches the screen through the observers
        // set above, not through this listener.
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = true
            categoryViewModel.loadData()
        }

    }

    /**
     * Clears both loading indicators before showing the message, so a failed load does not leave a
     * spinner running.
     */
    private fun showError(error: String) {
        hideProgressWheel(false)
        swipeRefreshLayout.isRefreshing = false
        Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG).show()
    }



    /**
     * Flattens the categories into display order: each category adds one header row holding its
     * title, followed by one row per badge. For example, category A with badges x and y, and
     * category B with null badgeConfigs, give [A header, x, y, B header]. A category without
     * badges still gets its header.
     */
    private fun createAchievementList(categories:List<Category>) :ArrayList<AchievementListItem>{
        val achievementList = ArrayList<AchievementListItem>()

        for (category in categories){
            achievementList.add(AchievementListItem(category.title,true,null))
            category.badgeConfigs?.let {
                for (badgeConfig in it ){
                    achievementList.add(AchievementListItem(null,false,badgeConfig))
                }
            }
        }
        return achievementList
    }



    /**
     * Header rows take both columns and badge rows take one, so a category with three badges shows
     * a full-width title, then a row of 2 badges and a row of 1. The lookup depends on the adapter
     * returning view type 0 for headers.
     */
    private fun setUpRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView)
        // Create a GridLayoutManager with 2 columns
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItemViewType(position)) {
                    0 -> 2 // Span two columns for header items
                    else -> 1 // Span one column for child items
                }
            }
        }
        recyclerView.layoutManager = layoutManager
        adapter = AchievementCategoryAdapter(this,emptyList(), this)
        recyclerView.adapter = adapter
    }

    /**
     * Resolves the badge's detailUrl to intents through UniversalLinkRouter, and does nothing when
     * none are found. Each intent gets this activity's module under the Module_PARCEL_KEY extra.
     * startActivities then launches them all together as one back stack.
     */
    override fun onBadgeItemClick(childItem: BadgeConfig) {
        val intents = UniversalLinkRouter.getActivities(this,childItem.detailUrl)
        val tempIntents = mutableListOf<Intent>()
        if (intents.count() == 0) return
        for (newIntent in intents) {
            newIntent.putExtra(
                "Module_PARCEL_KEY",
                Parcels.wrap(AchievementsModule::class.java, achievementModule)
            )
            newIntent.putExtra(
                "Module_PARCEL_KEY",
                Parcels.wrap(achievementModule)
            )
            tempIntents.add(newIntent)
        }
        startActivities(tempIntents.toTypedArray())

    }

    /**
     * Casts the inherited module on every read, so a module of any other type throws
     * ClassCastException here.
     */
    private val achievementModule: AchievementsModule
        get() = module as AchievementsModule




}
