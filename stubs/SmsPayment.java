/*
 * Stand-in for the SMS payment service, which is not part of this program: it sends no message
 * and answers unpaid to every request. Only test code sets paid.
 */
final class SmsPayment
{
    static boolean paid;
    
    static boolean pay(final int item) {
        return SmsPayment.paid;
    }
}
