/*
 * Turns a server error into the text shown to the user. The input is parsed first as a numeric
 * code, then as a JSON object with a "Descr" field, and each numeric code maps to a fixed Russian
 * message. Unknown codes and unparseable text fall back to the raw input when AppUtils.enabled is
 * set, and to a fixed no-connection message otherwise.
 */
package app.util;

import org.json.JSONObject;

public class ErrorMessages {
    // Maps a server error code or a JSON error body to a user-facing message
    public static String getErrorMessage(String errorString) {
        int errorId;
        try {
            // For example "14" parses to 14 and gets the fixed login message, while
            // "{\"Descr\":\"x\"}" fails here and returns "x" below.
            errorId = Integer.parseInt(errorString);
        } catch (Exception e) {
            try {
                JSONObject errorJson = new JSONObject(errorString);
                // A JSON object without "Descr" also throws here and drops into the fallback
                // branch.
                return errorJson.getString("Descr");
            } catch (Exception ex) {
                if (AppUtils.enabled)
                    return errorString;
                else
                    return "Отсутствует подключение к серверу, приносим свои извинения";
            }
        }
        switch (errorId) {
            case 2:
                return "Ошибка сессии";
            case 4:
                return "Ошибка добавления отзыва";
            case 3:
                return "Недоступный пациент для данного телефона";
            case 5:
                return "Такого полиса у пользователя не было";
            case 6:
                return "Такого полиса нет для данного телефона";
            case 7:
                return "Такой полис уже добавлен этому пользователю";
            case 8:
                return "Ваш медицинский полис не найден в базе данных ТФОМС, проверьте правильность ввода данных";
            case 9:
                return "Пациент не найден в системе";
            case 10:
                return "Отсутсвует возможность записи к данному специалисту!";
            case 11:
                return "Отказано в записи! Возможно Вы уже записаны к врачу данной специальности!";
            case 12:
                return "Запись недоступна для данного пациента";
            case 13:
                return "В записи отказано! Возможно Вы пытаетесь записаться повторно!";
            case 14:
                return "Неверный логин или пароль";
            case 102:
                return "Внутренняя ошибка сервера";
            default:
                // Same fallback rule as unparseable input: the raw string is returned only when
                // AppUtils.enabled is set.
                return !AppUtils.enabled ? "Отсутствует подключение к серверу, приносим свои извинения" : errorString;
        }
    }
}
