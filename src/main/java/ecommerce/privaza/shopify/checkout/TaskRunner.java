package ecommerce.privaza.shopify.checkout;

class TaskRunner implements Runnable {

    final CheckoutObserver owner;

    TaskRunner(CheckoutObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.loader.fetchCategoriesAsync();
        } catch (Exception ex) {
            // failures are ignored
        }
    }
}
