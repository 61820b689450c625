package com.soltetec.newstar.provider.feed;

/**
 * Process-wide holder for the feed repositories. Each getter builds its repository on first use
 * and returns that same instance afterwards, so all callers share its cached data.
 */
public class RepositoryManager {

    private static RepositoryManager instance;

    private WechatShareRepository wechatRepository;
    private ProfitStockRepository profitStockRepository;
    private QuoteListRepository quoteRepository;
    private HotStockProvider newsRepository;
    private QuoteAdBannerProvider searchRepository;
    private HomeMessageProvider accountRepository;
    private FloatAdBannerProvider configRepository;
    private PushMessageNotReadProvider tradeRepository;



    private RepositoryManager() {

    }

    /**
     * The instance is checked again under the class lock, so two racing first calls still produce
     * one manager.
     */
    public static RepositoryManager getInstance() {
        if(instance == null) {
            synchronized (RepositoryManager.class) {
                if(instance == null) {
                    instance = new RepositoryManager();
                }
            }
        }
        return instance;
    }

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
        if(this.newsRepository == null) {
            this.newsRepository = new HotStockProvider();
        }
        return this.newsRepository;
    }


    public QuoteAdBannerProvider getSearchRepository() {
        if(this.searchRepository == null) {
            this.searchRepository = new QuoteAdBannerProvider();
        }
        return this.searchRepository;
    }

    public HomeMessageProvider getAccountRepository() {
        if(this.accountRepository == null) {
            this.accountRepository = new HomeMessageProvider();
        }
        return this.accountRepository;
    }

    public FloatAdBannerProvider getConfigRepository() {
        if(this.configRepository == null) {
            this.configRepository = new FloatAdBannerProvider();
        }
        return this.configRepository;
    }

    /**
     * Unlike the other getters, every call after the first clears the existing instance before
     * returning it, so callers start from an empty state.
     */
    public PushMessageNotReadProvider getTradeRepository() {
        if(this.tradeRepository == null) {
            this.tradeRepository = new PushMessageNotReadProvider();
        } else {
            this.tradeRepository.clear();
        }
        return this.tradeRepository;
    }



}
