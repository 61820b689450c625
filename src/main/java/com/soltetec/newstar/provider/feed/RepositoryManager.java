/*
 * Process-wide holder that creates each repository or provider the first time its getter is called
 * and then returns the same object. The singleton uses a double-checked lock on the class, while
 * the per-instance getters take no lock. Several getter names differ from the type they return,
 * e.g. getNewsRepository returns HotStockProvider.
 */
package com.soltetec.newstar.provider.feed;

public class RepositoryManager {

    private static RepositoryManager instance;

    private WechatShareRepository wechatRepository;
    private ProfitStockRepository profitStockRepository;
    private QuoteListRepository quoteRepository;
    private HotStockProvider hotStockProvider;
    private QuoteAdBannerProvider quoteAdBannerProvider;
    private HomeMessageProvider homeMessageProvider;
    private FloatAdBannerProvider floatAdBannerProvider;
    private PushMessageNotReadProvider pushMessageNotReadProvider;



    private RepositoryManager() {

    }

    public static RepositoryManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both passed the outer check from creating two managers.
        if(instance == null) {
            synchronized (RepositoryManager.class) {
                if(instance == null) {
                    instance = new RepositoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * WechatShareRepository.shareNewsFull fetches this same instance, so its cached state is
     * shared across share calls.
     */
    public WechatShareRepository getWechatRepository() {
        if (this.wechatRepository == null) {
            this.wechatRepository = new WechatShareRepository();
        }
        return this.wechatRepository;
    }

    public ProfitStockRepository getProfitStockRepository() {
        if (this.profitStockRepository == null) {
            this.profitStockRepository = new ProfitStockRepository();
        }
        return this.profitStockRepository;
    }

    public QuoteListRepository getQuoteRepository() {
        if (this.quoteRepository == null) {
            this.quoteRepository = new QuoteListRepository();
        }
        return this.quoteRepository;
    }

    public HotStockProvider getNewsRepository() {
        if(this.hotStockProvider == null) {
            this.hotStockProvider = new HotStockProvider();
        }
        return this.hotStockProvider;
    }


    public QuoteAdBannerProvider getSearchRepository() {
        if(this.quoteAdBannerProvider == null) {
            this.quoteAdBannerProvider = new QuoteAdBannerProvider();
        }
        return this.quoteAdBannerProvider;
    }

    public HomeMessageProvider getAccountRepository() {
        if(this.homeMessageProvider == null) {
            this.homeMessageProvider = new HomeMessageProvider();
        }
        return this.homeMessageProvider;
    }

    public FloatAdBannerProvider getConfigRepository() {
        if(this.floatAdBannerProvider == null) {
            this.floatAdBannerProvider = new FloatAdBannerProvider();
        }
        return this.floatAdBannerProvider;
    }

    /**
     * Unlike the other getters, each call after the first runs clear() on the held provider before
     * returning it, so every caller gets the same object just after a clear.
     */
    public PushMessageNotReadProvider getTradeRepository() {
        if(this.pushMessageNotReadProvider == null) {
            this.pushMessageNotReadProvider = new PushMessageNotReadProvider();
        } else {
            this.pushMessageNotReadProvider.clear();
        }
        return this.pushMessageNotReadProvider;
    }



}
