/*
 * Holds the game's texts and the settings that load reads from the application descriptor, and
 * asks the SMS payment service for a purchase.
 */
final class Config
{
    static String helpText;
    static String aboutText;
    static String url;
    static boolean showSplash;
    static boolean showSecondSplash;
    
    static {
        Config.helpText = "Крюк качается над шахтой. Вниз, центральная клавиша или 8 бросают его, и он вытаскивает первое, что зацепит. "
                + "Наберите за этап сумму не меньше цели, пока не кончилось время.\n"
                + "Левая софт-клавиша - бонусы: вверх, вниз, 2 и 8 выбирают, 5 применяет. "
                + "Правая софт-клавиша - настройки.";
        Config.aboutText = "Шахтёр крюком достаёт из-под земли золото, камни и алмазы.\nВерсия 1.0";
    }
    
    /**
     * Reads the url and the two splash switches ("true" turns a splash on) from the descriptor.
     */
    static void load() {
        Config.url = Treasure.instance.getAppProperty("Game-Url");
        Config.showSplash = "true".equals(Treasure.instance.getAppProperty("Game-Splash"));
        Config.showSecondSplash = "true".equals(Treasure.instance.getAppProperty("Game-Splash-2"));
    }
    
    /**
     * True once the payment service has been paid for the item.
     */
    static boolean purchase(final int item) {
        return SmsPayment.pay(item);
    }
}
