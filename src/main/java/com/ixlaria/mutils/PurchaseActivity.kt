/*
 * Screen that sells three packages and offers a fourth purchase button. Each package button shows
 * a price that PurchaseUtils' shared instance gives for a product id. A click starts the matching
 * purchase with a listener that shows a toast for failure, success or cancel. The screen answers
 * false to the base class's open-ads check. The up arrow behaves like back.
 */
package com.ixlaria.mutils

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import com.ixlaria.mutils.databinding.ActivityPurchaseBinding

class PurchaseActivity:AdOverlayActivity() {
    /**
     * Set in onCreate before initViews runs; reading it earlier throws.
     */
    private lateinit var binding: ActivityPurchaseBinding
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        binding = ActivityPurchaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs after binding is assigned and set as content, because it reads binding's views.
        initViews()
    }

    /**
     * Answers false for this screen to the open-ads hook of AdOverlayActivity.
     */
    override fun isShowOpenAds(): Boolean {
        return false
    }

    /**
     * android.R.id.home is the up arrow enabled in initViews; returning true marks it handled, and
     * other items go to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId==android.R.id.home)
        {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    private fun initViews() {
        // The action bar can be null if the theme has none, hence the safe calls.
        var abr=supportActionBar
        abr?.title="Purchase Package"
        abr?.setDisplayHomeAsUpEnabled(true)

        // The price text is read once here and is not refreshed while the screen stays open.
        binding.btn10.text= PurchaseUtils.getSharedInstance().getPrice("package_10")
        binding.btn10.setOnClickListener {
            // Each callback ignores its message and shows a fixed short toast.
            PurchaseUtils.getSharedInstance()
                .purchase10(this,object :PurchaseListener{
                    override fun purchaseFailed(message: String?) {
                        Toast.makeText(this@PurchaseActivity," Failed ",Toast.LENGTH_SHORT).show()
                    }

                    override fun purchaseSuccess(message: String?) {
                        Toast.makeText(this@PurchaseActivity," Success ",Toast.LENGTH_SHORT).show()
                    }

                    override fun purchaseCancel(message: String?) {
                        Toast.makeText(this@PurchaseActivity," Canceled ",Toast.LENGTH_SHORT).show()
                    }

                })
        }


        // Same flow as the first button with the package_200 id and purchase200.
        binding.btn200.text= PurchaseUtils.getSharedInstance().getPrice("package_200")
        binding.btn200.setOnClickListener {
            PurchaseUtils.getSharedInstance()
                .purchase200(this,object :PurchaseListener{
                    override fun purchaseFailed(message: String?) {
                        Toast.makeText(this@PurchaseActivity," Failed ",Toast.LENGTH_SHORT).show()
                    }

                    override fun purchaseSuccess(message: String?) {
                        Toast.makeText(this@PurchaseActivity," Success ",Toast.LENGTH_SHORT).show()
                    }

                    override fun purchaseCancel(message: String?) {
                        Toast.makeText(this@PurchaseActivity," Canceled ",Toast.LENGTH_SHORT).show()
                    }

                })
        }



        // Same flow with the package_500 id and purchase500.
        binding.btn500.text= PurchaseUtils.getSharedInstance().getPrice("package_500")
        binding.btn500.setOnClickListener {
            PurchaseUtils.getSharedInstance()
                .purchase500(this,object :PurchaseListener{
                    override fun purchaseFailed(message: String?) {
                        Toast.makeText(this@PurchaseActivity," Failed ",Toast.LENGTH_SHORT).show()
                    }

                    override fun purchaseSuccess(message: String?) {
                        Toast.makeText(this@PurchaseActivity," Success ",Toast.LENGTH_SHORT).show()
                    }

                    override fun purchaseCancel(message: String?) {
                        Toast.makeText(this@PurchaseActivity," Canceled ",Toast.LENGTH_SHORT).show()
                    }

                })
        }

        // This label is fixed text, not a fetched price.
        binding.btnServer4.text="Purchase"
        binding.btnServer4.setOnClickListener {
            // Uses the inherited dialog, passing false.
            showPurchaseDialog(false)
        }
    }



}
