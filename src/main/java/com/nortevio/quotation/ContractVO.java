package com.nortevio.quotation;

/**
 * A contract to subscribe quotes for: the {@link QuoteKey} of the contract plus its display name.
 */
public class ContractVO extends QuoteKey {
    private String name;

    public ContractVO() {
    }

    public ContractVO(String market, String instrument) {
        super(market, instrument);
    }

    public ContractVO(String market, String instrument, String name) {
        super(market, instrument);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
