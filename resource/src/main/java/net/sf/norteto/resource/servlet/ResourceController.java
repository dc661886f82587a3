/*
 * Spring MVC controller that routes GET, PUT, POST and DELETE to four injected handlers. Each
 * handler writes its outcome into a fresh ResourceModel, which is stored in the Spring model under
 * the ResourceModel class name. Exceptions from a handler become status codes. Business failures
 * and general failures also add an X-Application-Error-Code property, and general failures are
 * logged. When errorMap is set, error codes pass through it, keyed by the ResourceErrors constant
 * that the exception message names.
 */
package net.sf.norteto.resource.servlet;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.norteto.core.SystemException;
import net.sf.norteto.resource.ResourceBusinessException;
import net.sf.norteto.resource.ResourceErrors;
import net.sf.norteto.resource.ResourceException;
import net.sf.norteto.resource.ResourceNotFoundException;
import net.sf.norteto.resource.ResourceParseException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public final class ResourceController<T> {
   private static final Log LOGGER = LogFactory.getLog(ResourceController.class);
   private static final String APPLICATION_ERROR_CODE = "X-Application-Error-Code";
   /**
    * Each handler must be injected before requests of its method arrive, since
    * handleRequestInternal calls it directly.
    */
   private RequestHandler<T> getHandler;
   private RequestHandler<T> putHandler;
   private RequestHandler<T> postHandler;
   private RequestHandler<T> deleteHandler;
   private Map<ResourceErrors, String> errorMap;

   @RequestMapping(method = RequestMethod.GET)
   public void handleGetRequest(Model model, HttpServletRequest request) {
      handleRequestInternal(model, request, getHandler);
   }

   @RequestMapping(method = RequestMethod.PUT)
   public void handlePutRequest(Model model, HttpServletRequest request) {
      handleRequestInternal(model, request, putHandler);
   }

   @RequestMapping(method = RequestMethod.POST)
   public void handlePostRequest(Model model, HttpServletRequest request) {
      handleRequestInternal(model, request, postHandler);
   }

   @RequestMapping(method = RequestMethod.DELETE)
   public void handleDeleteRequest(Model model, HttpServletRequest request) {
      handleRequestInternal(model, request, deleteHandler);
   }

   private void handleRequestInternal(Model model, HttpServletRequest request,
         RequestHandler<T> handler) {
      // The model is registered before the handler runs, so status and properties set while
      // handling a failure still reach the view.
      ResourceModel<T> resourceModel = prepareModel(model);
      try {
         handler.handleRequest(resourceModel, request);
      } catch (ResourceBusinessException e) {
         // Business failures answer 203, with the exception message used unmapped as the error
         // code.
         resourceModel.setStatusCode(HttpStatus.NON_AUTHORITATIVE_INFORMATION.value());
         resourceModel.addProperty(APPLICATION_ERROR_CODE, e.getMessage());
      } catch (ResourceParseException e) {
         // Parse failures and not-found failures both answer 400, with no error code.
         resourceModel.setStatusCode(HttpStatus.BAD_REQUEST.value());
      } catch (ResourceNotFoundException e) {
         resourceModel.setStatusCode(HttpStatus.BAD_REQUEST.value());
      } catch (ResourceException e) {
         // Any other ResourceException answers 500 with a mapped error code and is logged at error
         // level.
         resourceModel.setStatusCode(HttpStatus.INTERNAL_SERVER_ERROR.value());
         resourceModel.addProperty(APPLICATION_ERROR_CODE, resolveErrorCode(e));
         LOGGER.error(e.getMessage());
      } catch (SystemException e) {
         // A SystemException, such as the one RootFileResolver throws with message
         // RESOURCE_IDENTIFIER_INVALID, also answers 500, and that message is what errorMap
         // translates.
         resourceModel.setStatusCode(HttpStatus.INTERNAL_SERVER_ERROR.value());
         resourceModel.addProperty(APPLICATION_ERROR_CODE, resolveErrorCode(e));
         LOGGER.error(e.getMessage());
      }
   }

   private String resolveErrorCode(Exception e) {
      String message = e.getMessage();
      // Without errorMap, the raw exception message is the code.
      if (errorMap == null) {
         return message;
      }
      // With errorMap set, the message must be the name of a ResourceErrors constant, or valueOf
      // throws IllegalArgumentException. A constant missing from the map gives null.
      return errorMap.get(ResourceErrors.valueOf(message));
   }

   private ResourceModel<T> prepareModel(Model model) {
      ResourceModel<T> resourceModel = new ResourceModel<T>();
      // Keyed by the fully qualified class name so the view can look it up.
      model.addAttribute(ResourceModel.class.getName(), resourceModel);
      return resourceModel;
   }

   public void setGetHandler(RequestHandler<T> getHandler) {
      this.getHandler = getHandler;
   }

   public void setPutHandler(RequestHandler<T> putHandler) {
      this.putHandler = putHandler;
   }

   public void setPostHandler(RequestHandler<T> postHandler) {
      this.postHandler = postHandler;
   }

   public void setDeleteHandler(RequestHandler<T> deleteHandler) {
      this.deleteHandler = deleteHandler;
   }

   public void setErrorMap(Map<ResourceErrors, String> errorMap) {
      this.errorMap = errorMap;
   }
}
